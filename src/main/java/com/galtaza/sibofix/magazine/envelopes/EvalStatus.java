/*
 * Callback that reports one check-state change with an id, a magazine id and a value.
 */
package com.galtaza.sibofix.magazine.envelopes;

public interface EvalStatus {
    public void getChecked(boolean isChecked,int id,long magazineId,int value);
}
