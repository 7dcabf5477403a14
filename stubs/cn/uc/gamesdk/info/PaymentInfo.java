package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's payment request, as the game fills it in. */
public class PaymentInfo {
	private String customInfo;
	private float amount;
	private String notifyUrl;
	private String transactionNumCP;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public String getTransactionNumCP() {
		return transactionNumCP;
	}
}
