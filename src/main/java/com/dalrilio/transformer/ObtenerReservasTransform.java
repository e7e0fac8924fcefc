/*
 * For each day from fecha-desde to fecha-hasta inclusive, this splits the first meeting point's
 * opening-to-closing hours into blocks of "bloque" minutes. Each block lists the ids of bicycles
 * whose reservations in "turnos" overlap it. The result maps each yyyy-MM-dd day to its ordered
 * block list, and checkTurno does the overlap test for one block. Any failure becomes a
 * TransformerException.
 */
package com.dalrilio.transformer;

import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.mule.api.MuleMessage;
import org.mule.api.transformer.TransformerException;
import org.mule.config.i18n.MessageFactory;
import org.mule.el.datetime.DateTime;
import org.mule.module.http.internal.ParameterMap;
import org.mule.transformer.AbstractMessageTransformer;
import org.mule.transformer.types.DataTypeFactory;
import org.mule.util.CaseInsensitiveHashMap;

public class ObtenerReservasTransform extends AbstractMessageTransformer{
		
	public ObtenerReservasTransform(){
		
		registerSourceType(DataTypeFactory.OBJECT);
		setReturnDataType(DataTypeFactory.OBJECT);
		setName("Entity Transformer");
	}
	
	@Override
	public Object transformMessage(MuleMessage message, String outputEncoding)
			throws TransformerException {
		
		
		HashMap<String, Object> returnValue = new HashMap<String, Object>();
		
		LinkedList<CaseInsensitiveHashMap> puntosDeEncuentro = message.getInvocationProperty("puntoDeEncuentro");
		LinkedList<CaseInsensitiveHashMap> turnos = message.getInvocationProperty("turnos");
		
		// Appended directly after the time text, so it must be an offset that DateTime can parse.
		String currentTimeZone = message.getInvocationProperty("currentTimeZoneValue");
		
		ParameterMap fieldsInbound = message.getInboundProperty("http.query.params");
		
		
		try {			
			
			//Genero las estructura de Retorno.
			//Variables para moverme en el calendario
	
			DateTime fechaDesde = new DateTime(fieldsInbound.get("fecha-desde") + "T00:00:00" + currentTimeZone);
			DateTime fechaHasta = new DateTime(fieldsInbound.get("fecha-hasta") + "T00:00:00" + currentTimeZone);		
			DateTime currentTime;
			DateTime horaApertura;
			DateTime horaCierre;
			DateTime currentTimeHasta;
			DateTime currentTimeCheck;
			DateTime currentTimeHastaCheck;
			
			Time aperturaSQLTime;
			Time cierreSQLTime;
			
			Integer minutosPorBloque;
			Boolean exit;
			CaseInsensitiveHashMap puntoDeEncuentro;
			LinkedList<HashMap<String, Object>> bloques;
			
			// The end day is included, so equal query dates yield one day.
			while (fechaDesde.isBefore(fechaHasta) || (fechaDesde.equals(fechaHasta))){
				
				bloques = new LinkedList<HashMap<String, Object>>();
				
				//Busco el punto de encuentro para obetner sus horarios de apertura y cierre.
				puntoDeEncuentro = puntosDeEncuentro.get(0);
					// Only the first meeting point is read, for every day; an empty list throws
					// and is wrapped.
					aperturaSQLTime = (Time)puntoDeEncuentro.get("hora_apertura");
					cierreSQLTime= (Time)puntoDeEncuentro.get("hora_cierre");	
					minutosPorBloque = (Integer)puntoDeEncuentro.get("bloque");
					// java.sql.Time prints as HH:mm:ss, giving the day, then T, the opening time
					// and the zone offset.
					horaApertura = new DateTime(fechaDesde.format("yyyy-MM-dd") + "T" + aperturaSQLTime + currentTimeZone);
					horaCierre = new DateTime(fechaDesde.format("yyyy-MM-dd") + "T" + cierreSQLTime + currentTimeZone);		
					
				currentTime = horaApertura;
				currentTimeHasta = null;
				exit = false;
				
				while (!exit){
					
					HashMap<String, Object> turno = new HashMap<String, Object>();
					turno.put("desde", currentTime.format());
					
					// A fresh copy is advanced, so currentTime keeps the block start.
					currentTimeHasta = new DateTime(currentTime.format());
					currentTimeHasta.plusMinutes(minutosPorBloque);					
					// The last block is cut at closing. With opening 08:00, closing 09:00 and
					// 25-minute blocks, this gives 08:00–08:25, 08:25–08:50 and 08:50–09:00.
					if (currentTimeHasta.isAfter(horaCierre) || currentTimeHasta.equals(horaCierre)){
						currentTimeHasta = horaCierre;
						exit = true;
					}
					turno.put("hasta", currentTimeHasta.format());
					
					currentTimeCheck = new DateTime(currentTime.format());
					currentTimeHastaCheck = new DateTime(currentTimeHasta.format());
					// Copies are passed because checkTurno moves hasta back one second.
					turno.put("bicicletas", checkTurno(turnos,currentTimeCheck,currentTimeHastaCheck));
					bloques.add(turno);
					
					currentTime = new DateTime(currentTimeHasta.format());
				}
				// A HashMap, so the days come out in no guaranteed order.
				returnValue.put(fechaDesde.format("yyyy-MM-dd"), bloques);
				fechaDesde = fechaDesde.plusDays(1);
			}//fin while del CALENDARIO LOGICO
			
		} catch (Exception e) {
			logger.error("ERROR Obteniendo Reservas: " + e.getMessage(), e);
			throw new TransformerException(MessageFactory.createStaticMessage("Error Obteniendo Reservas: " + e.getLocalizedMessage()), e);
		}
		
		return returnValue;
	
	}
	
	
	private ArrayList<Long> checkTurno(LinkedList<CaseInsensitiveHashMap> turnos, DateTime desde, DateTime hasta){
		ArrayList<Long> ids = new ArrayList<Long>();
		
		// This makes a block's end exclusive. For a block of 08:00–08:25, a reservation starting
		// at 08:25 is compared against 08:24:59 and is not counted.
		hasta.plusSeconds(-1);
		
		for (CaseInsensitiveHashMap turno:turnos){
			DateTime inicio = new DateTime((String) turno.get("inicio"));
			DateTime fin = new DateTime((String) turno.get("fin"));
			// Each reservation row must hold inicio and fin as parseable text and id_bicicleta as
			// a Long.
			Long idBicicleta = (Long) turno.get("id_bicicleta");
			
			//el turno es ocupado si hasta o desde se solapan con una reserva, o si la reserva empieza dentro del turno.
			if(desde.equals(inicio) || (desde.isAfter(inicio) && desde.isBefore(fin)) || 
			   hasta.equals(inicio) || (hasta.isAfter(inicio) && hasta.isBefore(fin)) ||
			   (inicio.isAfter(desde) && inicio.isBefore(hasta))){
				
				// There is no de-duplication, so a bicycle with two overlapping reservations
				// appears twice.
				ids.add(idBicicleta);
			}
		}
		
		return ids;
	}
	
}
