/*
 * Groups the string result codes returned by the payment APIs, each kept as a public constant with
 * its meaning in the Javadoc. Callers compare a response code against these names instead of
 * repeating literals. Several meanings repeat under different codes: success appears as SUC10000,
 * S00000, SUC00000 and A00000, in progress as 10000 and A00001, and CARD00001 and CAR00006 carry
 * the same arrears message. A caller that tests for one outcome may therefore have to check every
 * code that carries it.
 */
package com.iqiyi.basefinance.constants;

/**
 * API返回资源类
 */
public class ResultCode {

	/**
	 * Private and empty, so the class cannot be instantiated and serves only as a holder for
	 * constants.
	 */
	private ResultCode(){

	}

	/**
	 * 优惠券无效
	 */
	public static final String RESULT_Q00203 = "Q00203";

	/**
	 * 优惠券未生效
	 */
	public static final String RESULT_Q00204 = "Q00204";

	/**
	 * 优惠券不可用
	 */
	public static final String RESULT_Q00301 = "Q00301";

	/**
	 * 优惠券不绑定当前商品
	 */
	public static final String RESULT_Q00302 = "Q00302";

	/**
	 * 优惠券结束时间过期
	 */
	public static final String RESULT_Q00311 = "Q00311";

	/**
	 * 使用优惠券不支付直接免费开通
	 */
	public static final String RESULT_P00107 = "P00107";

	/**
	 * 当前商品存在挂起订单
	 */
	public static final String RESULT_Q00411 = "Q00411";

	/**
	 *  您有一笔欠费订单，请点击续费后重试
	 */
	public static final String RESULT_CARD00001 = "CARD00001";

	/**
	 *  您有一笔欠费订单，请点击续费后重试
	 */
	public static final String RESULT_CAR00006 = "CAR00006";

	/**
	 * 份数(num)或优惠券已超出限制
	 */
	public static final String RESULT_Q00382 = "Q00382";

	/**
	 * IDEA的场版设置无效
	 */
	public static final String RESULT_RISK00001 = "RISK00001";

	/**
	 * 风险拦截：验证码次数过多
	 */
	public static final String RESULT_RISK00002 = "RISK00002";

	/**
	 * 有无线上订单
	 */
	public static final String RESULT_OP500020 = "OP500020";

	/**
	 * 有无线上订单
	 */
	public static final String RESULT_ERR00099 = "ERR00099";


	/**
	 * 成功(赠险暂时是这个状态码)
	 */
	public static final String SUC10000 = "SUC10000";

	/**
	 * 优惠券不可以和该优惠活动共同使用
	 */
	public static final String RESULT_Q00316 = "Q00316";

	/**
	 * 优惠券已取消
	 */
	public static final String RESULT_Q00319 = "Q00319";

	/**
	 * 校验码不符合要求
	 */
	public static final String RESULT_Q00314 = "Q00314";

	/**
	 * 成功(赠险暂时是这个状态码)
	 */
	public static final String RESULT_S00000 = "S00000";

	/**
	 * 处理成功
	 */
	public static final String RESULT_SUC00000 = "SUC00000";
	/**
	 * 处理成功
	 */
	public static final String RESULT_A00000 = "A00000";
	/**
	 * 处理中
	 */
	public static final String RESULT_10000 = "10000";
	/**
	 * 查询过于频繁，请稍后再试
	 */
	public static final String RESULT_ERR00004 = "ERR00004";
	/**
	 * 非法请求
	 */
	public static final String RESULT_ERR00005 = "ERR00005";
	/**
	 * 处理中
	 */
	public static final String RESULT_A00001 = "A00001";
	/**
	 * 绑定失败
	 */
	public static final String RESULT_ACC00001 = "ACC00001";


}
