/*
 * Holds one step of an order's state history: a numeric state code, a time, a description and the
 * related TransactionInfo, which TransactionStateAdapter reads through the getters.
 */
package com.welvonix.car.transaction;

import com.welvonix.car.model.TransactionInfo;

import java.util.Date;

public class StateItem {
	private TransactionInfo transactionInfo;
	
	private int state;
	private Date time;
	private String desc;
	private String text;
	
	public StateItem(final int state, String lable, Date time,String desc,TransactionInfo transactionInfo){
		this.time=time;
		this.desc=desc;
		this.text=this.buildText();
		this.state=state;
		this.transactionInfo=transactionInfo;
	}
	
	/**
	 * Maps each listed state code to a fixed message. Codes 30 and 37 append the staff telephone
	 * from transactionInfo, and any other code yields an empty string.
	 */
	private String buildText(){
		String text;
		switch(state){
			case 10:
				text="下单成功,请注意付款时间,以免错过下单时间";
				break;
			case 0:
				text="您的订单已取消成功";
				break;
			case 20:
				text="正在寻找洗车员"+"\r\n"+"请耐心等待系统派单";
				break;
			case 30:
				text="洗车员电话："+transactionInfo.getStaff_telephone();
				break;
			case 37:
				text="洗车员电话："+transactionInfo.getStaff_telephone();
				break;
			case 40:
				text="洗车员正在清洗您的爱车";
				break;
		    case 50:
		    	text="服务已完成,请您为我们的服务做出评价";
		    	break;
		    case 60:
		    	text="感谢您的评价";
		    	break;
		    default:
		    	text="";
		}
		return text;
	}
	
	public int getState() {
		return state;
	}
	public Date getTime() {
		return time;
	}
	public String getDesc() {
		return desc;
	}
}
