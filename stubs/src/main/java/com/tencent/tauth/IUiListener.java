// Stand-in for the QQ SDK: the answer to a sign-in, share or profile request.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
