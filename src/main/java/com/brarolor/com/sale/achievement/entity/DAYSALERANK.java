package com.brarolor.com.sale.achievement.entity;

/*存储销售员工的单日信息*/
public class DAYSALERANK {
    //当日排名
    public String today;
    //当月排名
    public String month;
}
