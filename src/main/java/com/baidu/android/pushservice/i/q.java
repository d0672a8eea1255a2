package com.baidu.android.pushservice.i;

import com.baidu.android.pushservice.f.a;

class q implements Runnable {
    final p b;
    final boolean a_4;

    q(p sender, boolean forceSend) {
        this.b = sender;
        this.a_4 = forceSend;
    }

    @Override
    public void run() {
        // If this check fails, only a warning is logged; nothing is sent and c_3 keeps its value.
        if (a.b(this.b.a_4)) {
            p.access$2800(this.b, this.a_4);
            this.b.c_3 = false;
            return;
        }
        com.baidu.android.pushservice.h.a.d("Statistics-BaseSender", "Network is not reachable!");
    }
}
