package com.galtaza.sibofix.activities.poll;

/**
 * Overload resolution examples; add(2,2) picks add(int,int), the only exact match.
 */
public class Test {

	public static void ma(String[] args){
		Test test = new Test();
		test.getdata(20, 20f); // No problem to pick the right one
		test.add(20); // No problem to pick the right one
		 test.add(2,2);
	}
	void getdata(int serial, float values){}
	
	int add(int addval){
		return addval;
	}
	
	void add(float val){
		
	}
	
	float add(float val, int d){
		return val;
	}
	
	float add(int d,float val){
		return val;
	}
	
	void add(int d,int v){
		
	}
	
}
