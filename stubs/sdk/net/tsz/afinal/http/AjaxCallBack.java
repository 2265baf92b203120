// Stand-in for the afinal library's AjaxCallBack (no registry serves afinal): the result callback of
// a FinalHttp request, called on the main thread. Subclasses override and call super.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
