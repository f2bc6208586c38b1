/*
 * Flat record of public string fields with no accessors or logic; ids and create_time are strings
 * too.
 */
package com.velralia.network.rest.response;

public class GetRxResponse {

    public String rx_generate;
    public String image;
    public String message;
    public String doctor_id;
    public String doctor_name;
    public String create_time;
    public String user_id;


}
