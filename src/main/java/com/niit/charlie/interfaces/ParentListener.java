/*
 * Process-wide holder for one MyActivityRefresh callback, created on the first getInstance call.
 * setListener replaces any earlier callback, and TaskDetailsFragment invokes it with the selected
 * date after a task is submitted.
 */
package com.niit.charlie.interfaces;

public class ParentListener {

    public interface MyActivityRefresh
    {
        public void onMyActivityRefresh( int selectedDateFromTaskDetailFragment);
    }

    private MyActivityRefresh myActivityRefresh = null;
    private static ParentListener _instance = null;

    private ParentListener() {
    }

    public static ParentListener getInstance() {
        if (_instance == null)
            _instance = new ParentListener();
        return _instance;
    }
    public void setListener(MyActivityRefresh _myActivityRefresh) {
        this.myActivityRefresh = _myActivityRefresh;
    }
    public MyActivityRefresh getListener() {
        return myActivityRefresh;
    }
}
