// Stand-in for the MobileCore ad SDK's callback, told how an interstitial ended.
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE { NOT_SHOWN }

	void onConfirmation(TYPE type);
}
