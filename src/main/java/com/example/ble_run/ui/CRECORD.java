package com.example.ble_run.ui;

/**
 * Plain record holder filled from one RECORD row; Calendar reads DAY, MONTH and YEAR as numbers.
 */
public class CRECORD
{
	public int ID;
	public String DATE;
	public String YEAR;
	public String MONTH;
	public String DAY;
	public String TIME;
	public String KM;//距离
	public String KCAL;//卡洛里
	//过程-----
	public String PTIME;//时间
	public String PKM;//距离
	public String PKCAL;//卡洛里
	//----------
	public String AVG_SPEED;//平均速度
    public String MAX_SPEED;//最大速度
	public int AVG_HEART;//平均心率
	public int MAX_HEART;//最大心率
}
