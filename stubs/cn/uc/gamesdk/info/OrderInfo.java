package cn.uc.gamesdk.info;

/**
 * Stand-in for the UC game SDK's paid order. The billing stand-in never pays, so it makes none;
 * the getters are what MainActivity reads of one.
 */
public class OrderInfo {
	private String orderId;
	private float orderAmount;
	private int payWay;
	private String payWayName;

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
