/*
 * Reply holding an admin flag as text alongside the fields inherited from BaseResponse.
 */
package com.velralia.network.response.groupsuser;

import com.velralia.network.response.baseresponse.BaseResponse;

public class XpAddRemoveGroupAdminResponse extends BaseResponse {

    private String xpIsAdmin;

    public String getXpIsAdmin ()
    {
        return xpIsAdmin;
    }

    public void setXpIsAdmin (String xpIsAdmin)
    {
        this.xpIsAdmin = xpIsAdmin;
    }

    @Override
    public String toString()
    {
        // Prints only the flag; inherited fields are not included.
        return "ClassPojo [xpIsAdmin = "+xpIsAdmin+"]";
    }

}
