/*
 * Runnable queued by SecureSendCallback; it reaches the fragment through owner.owner and runs
 * verifyBySecureNumber.
 */
package app.login.verify;

/**
 * 异步任务：校验本机号码。
 */
class ShowSecureVerifyTask implements Runnable {

	final SecureSendCallback owner;

	ShowSecureVerifyTask(SecureSendCallback owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.owner.verifyBySecureNumber();
	}
}
