/*
 * Bean for one saler's figures: name, money, shop count, order count and grade. All five are kept
 * as Strings in private fields that can only be reached through the getter and setter pairs. Those
 * accessors store and return values unchanged, with no parsing, trimming or validation.
 */
package com.brarolor.com.sale.achievement.entity;

public class SALERLEADERORDER {
	private String salerName;
	private String salerMoney;
	private String salerShopNum;
	private String salerOrderNum;
	private String salerGrade;
		
	public String getSalerName() {
		return salerName;
	}
	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}
	public String getSalerMoney() {
		return salerMoney;
	}
	public void setSalerMoney(String salerMoney) {
		this.salerMoney = salerMoney;
	}
	public String getSalerShopNum() {
		return salerShopNum;
	}
	public void setSalerShopNum(String salerShopNum) {
		this.salerShopNum = salerShopNum;
	}
	public String getSalerOrderNum() {
		return salerOrderNum;
	}
	public void setSalerOrderNum(String salerOrderNum) {
		this.salerOrderNum = salerOrderNum;
	}
	public String getSalerGrade() {
		return salerGrade;
	}
	public void setSalerGrade(String salerGrade) {
		this.salerGrade = salerGrade;
	}
	
	
}
