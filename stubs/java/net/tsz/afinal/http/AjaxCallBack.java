/* Stand-in for the afinal library's AjaxCallBack: the answer of a FinalHttp request, delivered on the main thread. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Bytes read so far of the whole answer. */
	public void onLoading(long count, long current) {
	}

	/** The answer's body text. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
