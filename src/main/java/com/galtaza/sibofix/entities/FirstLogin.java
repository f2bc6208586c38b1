/*
 * Holds three String values, an id, a domain and an email, as one record mapped to SQLite columns
 * by the @Column annotations, with the column names taken from the public constants. It can be
 * built empty and filled through the setters, or set whole through the three-argument constructor.
 * The accessors store and return the values without any check.
 */
package com.galtaza.sibofix.entities;

import garin.artemiy.sqlitesimple.library.annotations.Column;

public class FirstLogin {
	public static final transient String COLUMN_FIRSTLOGIN_ID = "firstLoginID";
	public static final transient String COLUMN_FIRSTLOGIN_DOMAIN = "firstLoginDomain";
	public static final transient String COLUMN_FIRSTLOGIN_EMAIL = "firstLoginEmail";
	
	@Column(name = COLUMN_FIRSTLOGIN_ID)
	private String firstLoginID;
	@Column(name = COLUMN_FIRSTLOGIN_DOMAIN)
	private String firstLoginDomain;
	@Column(name = COLUMN_FIRSTLOGIN_EMAIL)
	private String firstLoginEmail;
	
	
	
	public FirstLogin() {
		super();
	}
	
	/**
	 * Arguments come in the order id, domain, email. All three are Strings, so a swapped pair
	 * compiles unnoticed.
	 */
	public FirstLogin(String firstLoginID, String firstLoginDomain,
			String firstLoginEmail) {
		super();
		this.firstLoginID = firstLoginID;
		this.firstLoginDomain = firstLoginDomain;
		this.firstLoginEmail = firstLoginEmail;
	}
	public String getFirstLoginID() {
		return firstLoginID;
	}

	public void setFirstLoginID(String firstLoginID) {
		this.firstLoginID = firstLoginID;
	}
	
	
	public String getFirstLoginDomain() {
		return firstLoginDomain;
	}

	public void setFirstLoginDomain(String firstLoginDomain) {
		this.firstLoginDomain = firstLoginDomain;
	}
	
	public String getFirstLoginEmail() {
		return firstLoginEmail;
	}

	public void setFirstLoginEmail(String firstLoginEmail) {
		this.firstLoginEmail = firstLoginEmail;
	}
}
