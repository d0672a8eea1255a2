/* Stand-in for the Baidu push SDK's statistics sender that i.q runs: there is no statistics
 * server here, so a send only clears the pending flag. */
package com.baidu.android.pushservice.i;

import android.content.Context;

class p {
	Context context;
	boolean pending;

	p(Context context) {
		this.context = context;
		this.pending = true;
	}

	static void send(p sender, boolean forceSend) {
		sender.pending = false;
	}
}
