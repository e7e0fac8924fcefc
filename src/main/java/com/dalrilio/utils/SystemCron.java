/*
 * Splits the comma-separated flowToStartOrStop property that Spring injects into a new list, which
 * is empty when the value is null or empty.
 */
package com.dalrilio.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;

public class SystemCron {

   public SystemCron(){
    
    }

    @Value("${flowToStartOrStop}")
    private String flowList;

    public ArrayList<String> getFlowsWithCrons(){
        ArrayList<String> returnValue=new ArrayList<String>();
        if(flowList!=null && !flowList.isEmpty()){
            // Entries are not trimmed, so "a, b" yields "a" and " b".
            List<String> arrayList= Arrays.asList(flowList.split(","));
            if(!arrayList.isEmpty()){
                returnValue.addAll(arrayList);
            }
        }

        return returnValue;
    }

}
