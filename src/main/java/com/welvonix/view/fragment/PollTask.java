/*
 * Loop for a background thread that posts the fragment's pollRunnable to its handler every 3000 ms
 * while the fragment's polling flag is true. The flag is read only before each post, so clearing
 * it ends the loop after the current sleep.
 */
package com.welvonix.view.fragment;

/**
 * 轮询线程：每3秒把PollRunnable投到主线程，直到polling为false
 */
class PollTask implements Runnable {

    private HistoryTransactionStateFragment fragment;

    PollTask(HistoryTransactionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (fragment.polling) {
            fragment.handler.post(fragment.pollRunnable);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt is only printed: the loop goes on and checks the flag again.
                e.printStackTrace();
            }
        }
    }
}
