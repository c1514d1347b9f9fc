// Stand-in for the licence library's policy (named l in the obfuscated build that the app
// calls), which can't be had here. The stand-in checker refuses without asking it.
package com.google.android.vending.licensing;

import android.content.Context;

public class l {
	public l(Context context, AESObfuscator obfuscator) {
	}
}
