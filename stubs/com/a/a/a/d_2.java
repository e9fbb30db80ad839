// Stand-in for the obfuscated copy of the served job queue: a Job whose callbacks carry short
// names, handing on to com.path.android.jobqueue.Job.
package com.a.a.a;

import com.path.android.jobqueue.Job;

public abstract class d_2 extends Job {
	protected d_2(k params) {
		super(params);
	}

	/** onAdded */
	public abstract void a();

	/** shouldReRunOnThrowable */
	protected abstract boolean a(Throwable throwable);

	/** onCancel */
	protected abstract void b();

	/** onRun */
	public abstract void c() throws Throwable;

	@Override
	public void onAdded() {
		a();
	}

	@Override
	public void onRun() throws Throwable {
		c();
	}

	@Override
	protected void onCancel() {
		b();
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return a(throwable);
	}
}
