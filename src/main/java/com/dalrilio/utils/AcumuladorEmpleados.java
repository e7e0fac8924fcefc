/*
 * Buffers employee record maps per transaction id, counts every record added, and hands records
 * back in blocks of blockLimit. When a block fills, it moves into a pending slot and the block
 * that was pending before is returned, so output lags one block behind input. getEmpleados drains
 * both the pending block and the partial current block. procesarResponse parses a 400 JSON error
 * body and files the messages under the externalUserId value that shares the same bracketed index.
 * Every method that touches the maps is synchronized on the instance, and cleanTransaction drops
 * errors and counts but leaves buffered records alone.
 */
package com.dalrilio.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcumuladorEmpleados {

  private static Logger logger = LoggerFactory.getLogger(AcumuladorEmpleados.class);

  /**
   * Partial block still filling for each transaction; it is cleared each time it reaches
   * blockLimit.
   */
  private HashMap<String, ArrayList<HashMap<String, Object>>>             empleados;
  /**
   * Last full block per transaction, held back until the next block fills or getEmpleados drains
   * it.
   */
  private HashMap<String, ArrayList<HashMap<String, Object>>>             pendingEmpleados;
  /**
   * Per transaction, maps an externalUserId value to the error messages reported for it.
   */
  private HashMap<String, HashMap<String, ArrayList<String>>> erroresEmpleados;
  /**
   * Running count of records added per transaction; block handover and getEmpleados never reset
   * it.
   */
  private HashMap<String, Integer>       acumuladorEmpleados;
  /**
   * With the default 0, a buffer's size is at least 1 after an add, so the size check never
   * matches and nothing is ever moved to pending or returned.
   */
  private int                            blockLimit = 0;
  

   public AcumuladorEmpleados(){
    
    empleados = new HashMap<String, ArrayList<HashMap<String, Object>>>();
    pendingEmpleados = new HashMap<String, ArrayList<HashMap<String, Object>>>();
    erroresEmpleados = new HashMap<String, HashMap<String, ArrayList<String>>>();
    acumuladorEmpleados = new HashMap<String, Integer>();
    logger.info("AcumuladorEmpleados Created "); 
    }

   /**
    * The limit arrives as text and is parsed after logging, so a non-numeric value fails with
    * NumberFormatException.
    */
   public AcumuladorEmpleados(String blockLimit){
    
    empleados = new HashMap<String, ArrayList<HashMap<String, Object>>>();
    pendingEmpleados = new HashMap<String, ArrayList<HashMap<String, Object>>>();
    erroresEmpleados = new HashMap<String, HashMap<String, ArrayList<String>>>();
    acumuladorEmpleados = new HashMap<String, Integer>();
    logger.info("AcumuladorEmpleados Created "+blockLimit); 
    this.blockLimit=Integer.parseInt(blockLimit);
    }

  
  /**
   * With blockLimit 2, adding a then b moves [a,b] to pending and returns an empty list. Adding c
   * then d returns [a,b] and leaves [c,d] pending. Callers must call getEmpleados at the end to
   * collect the last blocks.
   */
  public synchronized ArrayList<HashMap<String, Object>> addEmpleado(String transactionId, HashMap<String, Object> empleado){
      
      //Gestion de Envio
      if (acumuladorEmpleados.containsKey(transactionId))
        acumuladorEmpleados.replace(transactionId, acumuladorEmpleados.get(transactionId)+1);
      else
        acumuladorEmpleados.put(transactionId, 1);

      if (empleados.containsKey(transactionId))
        empleados.get(transactionId).add(empleado);
      else{
        ArrayList<HashMap<String, Object>> listOfEmpleados = new ArrayList<HashMap<String, Object>>();
        listOfEmpleados.add(empleado);
        empleados.put(transactionId,listOfEmpleados);
      }

      // An exact match is enough because the buffer is cleared each time it reaches the limit, so
      // its size never goes past blockLimit.
      if (empleados.get(transactionId).size()==blockLimit){
        ArrayList<HashMap<String, Object>> returnValue=new ArrayList<HashMap<String, Object>>();
        if(pendingEmpleados.containsKey(transactionId)){
          returnValue.addAll(pendingEmpleados.get(transactionId));
          pendingEmpleados.get(transactionId).clear();
        }
        
        // The pending block is a copy, because the live buffer is cleared on the next line and
        // reused.
        ArrayList<HashMap<String, Object>> value=new ArrayList<HashMap<String, Object>>();
        value.addAll(empleados.get(transactionId));
          pendingEmpleados.put(transactionId, value);
          empleados.get(transactionId).clear();
          return returnValue;
      }
  
      return new ArrayList<HashMap<String, Object>>();
  }

  /**
   * Always returns both keys, "pending" and "actual", as copies (empty when absent), and removes
   * both entries so later adds start new blocks; the count is kept.
   */
  public synchronized HashMap<String, ArrayList<HashMap<String, Object>>> getEmpleados(String transactionId){

    HashMap<String, ArrayList<HashMap<String, Object>>> returnValue= new HashMap<String, ArrayList<HashMap<String, Object>>>();

    if(pendingEmpleados.containsKey(transactionId)){
      ArrayList<HashMap<String, Object>> returnValueEmpleados = new ArrayList<HashMap<String, Object>>(pendingEmpleados.get(transactionId));
      pendingEmpleados.remove(transactionId);
      returnValue.put("pending",returnValueEmpleados);
    }else{
      returnValue.put("pending",new ArrayList<HashMap<String, Object>>());
    }

    if(empleados.containsKey(transactionId)){
      ArrayList<HashMap<String, Object>> returnValueEmpleados = new ArrayList<HashMap<String, Object>>(empleados.get(transactionId));
      empleados.remove(transactionId);
      returnValue.put("actual",returnValueEmpleados );
    }else{
      returnValue.put("actual",new ArrayList<HashMap<String, Object>>());
    }

    return returnValue;
  }

  /**
   * Only acts on status 400 with a String body. Example:
   * {"[0].externalUserId":"E1","[0].name":"required"} registers E1 with an empty list and maps
   * "[0]" to E1, collects "required" under "[0]", then appends it to E1's list. Every field is
   * gathered before any matching, so field order does not matter.
   */
  public synchronized void procesarResponse(String transactionId, Object response, Integer status){
    
    
    try{
      if ( status.intValue() == 400 && response instanceof String ) {
        HashMap<String, String> convertId = new HashMap<String, String>();
        HashMap<String, ArrayList<String>> tmpValues = new HashMap<String, ArrayList<String>>();

        String responseStr = (String)response;
        ObjectMapper mapper = new ObjectMapper();
        JsonNode actualObj = mapper.readTree(responseStr);
        
        if(actualObj.isObject()){
          Iterator<Map.Entry<String,JsonNode>> fields = actualObj.fields();
          while (fields.hasNext()) {
            Map.Entry<String,JsonNode> jsonField = fields.next();
            if(jsonField.getKey().contains("externalUserId")){
              HashMap<String, ArrayList<String>> erroresEmpleadosValue;
              if(erroresEmpleados.containsKey(transactionId))
                erroresEmpleadosValue=erroresEmpleados.get(transactionId);
              else{
                erroresEmpleadosValue = new HashMap<String, ArrayList<String>>();
                erroresEmpleados.put(transactionId,erroresEmpleadosValue);
              }

              // Registering an id that is already present replaces its list, which drops earlier
              // messages for that id.
              erroresEmpleadosValue.put(jsonField.getValue().asText(), new ArrayList<String>());
              String jsonKey =jsonField.getKey();
              String key = getKey(jsonKey);
              // A key with no bracketed index still registers the id, but no messages can be
              // linked to it.
              if (!key.isEmpty()){
                convertId.put(key, jsonField.getValue().asText());
              }

            }else{
              String jsonKey =jsonField.getKey();
              String key = getKey(jsonKey);
              // Fields with no bracketed index are skipped.
              if (!key.isEmpty()){
                if (tmpValues.containsKey(key)){
                  tmpValues.get(key).add(jsonField.getValue().asText());
                }else{
                  tmpValues.put(key, new ArrayList<String>(Arrays.asList(jsonField.getValue().asText())));
                }
              }

            }
          }
          if (!tmpValues.isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> valor : tmpValues.entrySet()) {
              String id = "";
              if (convertId.containsKey(valor.getKey()))
                id = convertId.get(valor.getKey());

              if(erroresEmpleados.containsKey(transactionId)){
                HashMap<String, ArrayList<String>> erroresEmpleadosValue = erroresEmpleados.get(transactionId);
                // Messages whose index has no matching externalUserId field are dropped.
                if(!id.isEmpty() && erroresEmpleadosValue.containsKey(id)){
                  ArrayList<String> lista = erroresEmpleadosValue.get(id);
                  lista.addAll(valor.getValue());
                }
              }else{
                // Reached when the body has indexed fields but the transaction has no error map
                // yet, for example on a first call whose body has no externalUserId field; it is
                // not caught below and propagates to the caller.
                throw new RuntimeException("Error generando errores en matriz");
              }
            }
            tmpValues.clear(); 
            convertId.clear();
          }
        }
      } 
    } catch (JsonProcessingException e) {
      // JsonProcessingException is a subclass of IOException, so this clause must stay first.
      // Parse failures are only logged, and nothing is recorded.
      logger.error("AcumuladorEmpleados Created "+e.getMessage(),e); 
      
    } catch (IOException e) {
      logger.error("AcumuladorEmpleados Created "+e.getMessage(),e); 
    }
  

  }

  /**
   * Returns the live inner map, not a copy, or null if no errors were ever registered.
   */
  public synchronized HashMap<String, ArrayList<String>> obtenerErroresEmpleados(String transactionId){

    return erroresEmpleados.get(transactionId);
  }

  /**
   * Returns null for a transaction that has had no records added.
   */
  public synchronized Integer obtenerCantidadEmpleados(String transactionId){

    return acumuladorEmpleados.get(transactionId);
  }

  /**
   * Buffered records in empleados and pendingEmpleados are not touched; getEmpleados is what
   * clears them.
   */
  public synchronized void cleanTransaction(String transactionId){

    if(erroresEmpleados.containsKey(transactionId)){
      erroresEmpleados.get(transactionId).clear();
      erroresEmpleados.remove(transactionId);
    }

    if(acumuladorEmpleados.containsKey(transactionId)){
      acumuladorEmpleados.remove(transactionId);
    }

  }

  /**
   * Returns the first bracketed segment, brackets included: "[3].email" gives "[3]", "[1][2]"
   * gives "[1]" because the pattern is non-greedy, and a key with no brackets gives "".
   */
  public String getKey(String jsonKey) {
    String key = "";
    Pattern p = Pattern.compile("\\[.*?\\]");
    Matcher m = p.matcher(jsonKey);
    while (m.find()) {
      key = m.group(0);
      break;
    }
    return key;
  }
  
}
