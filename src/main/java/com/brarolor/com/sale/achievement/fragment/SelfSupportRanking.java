package com.brarolor.com.sale.achievement.fragment;

/**
 * 自营排名: the salers ranked by self-support amount (type "2"), that column drawn in red.
 */
public class SelfSupportRanking extends AmountMoneyRanking {

	@Override
	protected int rankType() {
		return 1;
	}

	@Override
	protected String rankingType() {
		return "2";
	}
}
