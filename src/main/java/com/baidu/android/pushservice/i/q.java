package com.baidu.android.pushservice.i;

import com.baidu.android.pushservice.f.a;

class q implements Runnable {
    final p sender;
    final boolean forceSend;

    q(p sender, boolean forceSend) {
        this.sender = sender;
        this.forceSend = forceSend;
    }

    @Override
    public void run() {
        // If this check fails, only a warning is logged; nothing is sent and pending keeps its value.
        if (a.b(this.sender.context)) {
            p.send(this.sender, this.forceSend);
            this.sender.pending = false;
            return;
        }
        com.baidu.android.pushservice.h.a.d("Statistics-BaseSender", "Network is not reachable!");
    }
}
