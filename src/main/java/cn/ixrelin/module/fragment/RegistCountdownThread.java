/*
 * Background thread that decrements the fragment's countdown and sends message 2 to the fragment's
 * handler once a second. It stops after the value drops below 0, so the last message carries -1.
 */
package cn.ixrelin.module.fragment;

class RegistCountdownThread extends Thread {

	final RegistFragment fragment;
	
RegistCountdownThread(RegistFragment fragment) {
	this.fragment = fragment;
}
@Override
	public void run() {

		try {
			while (fragment.countdown >= 0) {
				fragment.countdown--;
				fragment.handler.sendEmptyMessage(2);

				sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
