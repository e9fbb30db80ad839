// Stand-in for the obfuscated copy of the served job queue: Params under its short names,
// handing on to com.path.android.jobqueue.Params.
package com.a.a.a;

import com.path.android.jobqueue.Params;

public class k extends Params {
	public k(int priority) {
		super(priority);
	}

	public k a(boolean requiresNetwork) {
		setRequiresNetwork(requiresNetwork);
		return this;
	}

	public k b(boolean persistent) {
		setPersistent(persistent);
		return this;
	}
}
