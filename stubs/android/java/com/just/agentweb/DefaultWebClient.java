/* Stand-in for AgentWeb 4.x's DefaultWebClient (not the library's code): only the choice of how links into other
 * apps are opened. */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Links with a scheme other than http/https are not opened at all. */
        DISALLOW
    }
}
