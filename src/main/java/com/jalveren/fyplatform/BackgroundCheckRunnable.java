/*
 * Calls CheckBackgroundService.checkBackground every 5 seconds while isEnabled is true, rechecking
 * the flag before each call. An interrupt only cuts the sleep short and is printed; the loop goes
 * on.
 */
package com.jalveren.fyplatform;

class BackgroundCheckRunnable implements Runnable {

    final CheckBackgroundService service;

    BackgroundCheckRunnable(CheckBackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.isEnabled) {
            service.checkBackground();

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
