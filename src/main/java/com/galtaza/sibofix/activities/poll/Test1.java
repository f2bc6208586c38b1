/*
 * Overrides Test's getdata with an empty body; ma calls it once.
 */
package com.galtaza.sibofix.activities.poll;

public class Test1 extends Test {

	@Override
	public void getdata(int slno, float val) {
		
	}

	private void sendData() {

	}

	public static void ma(String[] args) {
		Test1 test1 = new Test1();
		test1.getdata(1, 1.0f);
	}

}
