/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.galtaza.sibofix.activities;

public interface RapportActivity {

}
