/*
 * Adds to BaseView a single callback carrying a plain integer count.
 */
package com.ch.qtt.mvp.view;

public interface MainFrameView extends BaseView {
    void getBacklogCount(int count);
}
