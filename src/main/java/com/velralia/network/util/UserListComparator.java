/*
 * Orders Users by full name alphabetically, ignoring case; a null name on either side throws
 * NullPointerException.
 */
package com.velralia.network.util;

import com.velralia.network.rest.response.groupusers.Users;

import java.util.Comparator;

public class UserListComparator implements Comparator<Users> {
    @Override
    public int compare(Users obj1, Users obj2) {
        return obj1.getXpUserFullName().compareToIgnoreCase(obj2.getXpUserFullName());
    }
}
