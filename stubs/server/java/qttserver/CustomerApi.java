/* Part of the company server replacement (stubs/server): the customer endpoints of the xiaoguan module (app/customer/*.do) and its visit pages. */
package qttserver;

class CustomerApi {

    static void register(CompanyServer s) {
    }
}
