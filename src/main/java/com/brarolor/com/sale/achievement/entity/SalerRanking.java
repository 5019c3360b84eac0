/*
 * Bean for one saler's ranking row, with private fields read and written only through getters and
 * setters. monthRank is an int, while every other value, including amount186 and logo, is a String
 * stored unchanged.
 */
package com.brarolor.com.sale.achievement.entity;

public class SalerRanking {
	private String sale_name;
	private String shop_num;
	private String amount;
	private String amount186;
    private String averageAmount;
	private String logo;
    private int monthRank;

    public int getMonthRank() {
        return monthRank;
    }

    public void setMonthRank(int monthRank) {
        this.monthRank = monthRank;
    }

    public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAmount186() {
		return amount186;
	}

	public void setAmount186(String amount186) {
		this.amount186 = amount186;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getShop_num() {
		return shop_num;
	}

	public void setShop_num(String shop_num) {
		this.shop_num = shop_num;
	}

	/**
	 * The accessor names say average_amount but the field is averageAmount, so field-based
	 * serializers see averageAmount while getter-based code sees average_amount.
	 */
	public String getAverage_amount() {
		return averageAmount;
	}

	public void setAverage_amount(String averageAmount) {
		this.averageAmount = averageAmount;
	}

	public String getSale_name() {
		return sale_name;
	}

	public void setSale_name(String sale_name) {
		this.sale_name = sale_name;
	}

	
}
