// Stand-in for an outside JCE provider that DesCipher registers. It offers no algorithms of its
// own: the platform's providers already serve DES, and Cipher.getInstance hands on to them.
package com.crypto.provider.jce;

import java.security.Provider;

public class JceProvider extends Provider {
	public JceProvider() {
		super("JceProvider", "1.0", "Hands DES on to the platform's providers");
	}
}
