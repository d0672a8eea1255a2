/* Stand-in for the Baidu push SDK's statistics sender that i.q runs: there is no statistics
 * server here, so a send only clears the pending flag. */
package com.baidu.android.pushservice.i;

import android.content.Context;

class p {
	Context a_4;
	boolean c_3;

	p(Context context) {
		this.a_4 = context;
		this.c_3 = true;
	}

	static void access$2800(p sender, boolean forceSend) {
		sender.c_3 = false;
	}
}
