/*
 * Holds one exercise session record: date parts, formatted time, distance, calorie and speed
 * strings, and heart-rate integers.
 */
package com.calravik.homefit;

public class CRECORD {
	public int ID;
	public int YEAR;
	public int MONTH;
	public int DAY;
	public String DATE;
	public String TIME;
	public String PTIME;
	public String KM;
	public String PKM;
	public String KCAL;
	public String PKCAL;
	public String MAX_SPEED;
	public String AVG_SPEED;
	public int MAX_HEART;
	public int AVG_HEART;
}
