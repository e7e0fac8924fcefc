package com.dalrilio.validators;

import com.dalrilio.jwt.Login;

import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mule.api.MuleEvent;
import org.mule.extension.validation.api.ValidationResult;
import org.mule.extension.validation.api.Validator;
import org.mule.extension.validation.internal.ImmutableValidationResult;
import org.mule.util.CaseInsensitiveHashMap;

/**
 * <b><pre>
 * Valida el login del usuario. Este programa realiza multiples chequeos:
 * 
 *  1.-Verifica si queda uno y solo un usuario encontrado en la tabla usuario
 *  2.-Verifica si la password encontrada coincide con la colocada por el usuario
 *  3.-En caso de accion L , que el codigo de validacionde email no este activo
 *  4.-En caso de accion V , que el codigo de validacion de email coincida.
 *  5.-En caso de accion C , que el nuevo password anterior no sea similar al anterior
 *  6.-En caso de accion C , que la nueva password no sea vacia
 *  
 *  Toda invalidacion retorna error para controlar el error.
 *
 *
 * </pre></b>
 */
public class ValidateLogin implements Validator {
	
	private static Logger logger = LogManager.getLogger(ValidateLogin.class);

	/**
	 * The password is checked before the action, so a wrong password with V, C or an unknown
	 * action reports "Password Invalida". Only R skips the password, and S needs nothing else.
	 */
	@Override
	public ValidationResult validate(MuleEvent event) {

		//Notar que el valor del invocationProperty, lo leyo como un LinkedList
		if (event.getMessage().getInvocationProperty("databaseUser") instanceof LinkedList) {
			
			// Zero or several matching users both give "No se encontro usuario".
			LinkedList<Object> databaseUser = event.getMessage().getInvocationProperty("databaseUser");
			
			//Verificar que quede uno solo encontrado.
			if (databaseUser.size( ) == 1) {		
				// action and tokenObject must be present; if either is null, this throws below
				// instead of returning an error.
				String action = event.getMessage().getInvocationProperty("action");
				
				Login jwtLogin = event.getMessage().getInvocationProperty("tokenObject");
				
				CaseInsensitiveHashMap dbRecord = (CaseInsensitiveHashMap) databaseUser.get(0);
				
				String dbPassword = (String) dbRecord.get("password");
				// An empty emailValidado means the email is validated; any other value is the
				// pending code that V must match.
				String codigo = (String) dbRecord.get("emailValidado");
				 						
				logger.debug("Validate User" + jwtLogin.toString()) ;
				
				//No se valida la password en caso de accion R.
				if (!jwtLogin.getPasswordEncrypted().equals(dbPassword) && !action.equals("R")) {
					return ImmutableValidationResult.error("Password Invalida");
				} else {
					
					//LOGIN
					if (action.equals("L")) {
						
						//Mensaje de usuario no validado.
						if (!codigo.isEmpty()) {
							return ImmutableValidationResult.error("EMail no validado");
						} else {
							return ImmutableValidationResult.ok();
						}
					} else if(action.equals("V")) {
						
						String codigoRequest = jwtLogin.getCodigoValidacion();
						if (!codigoRequest.equals(codigo)) {
							return ImmutableValidationResult.error("Codigo de Validacion Invalido");
						} else {
							return ImmutableValidationResult.ok();
						}
						
					} else if(action.equals("C")) {
						
						//Nueva password debe ser distinta a la anterior
						if(jwtLogin.getNewPassword().equals(jwtLogin.getPassword())){
							return ImmutableValidationResult.error("Nueva password debe ser distinta a la anterior");
						}
						
						//Nueva password debe ser polpulada
						if(jwtLogin.getNewPassword().isEmpty()){
							return ImmutableValidationResult.error("No se informo nueva password");
						}
						
						return ImmutableValidationResult.ok();
					} else if (action.equals("R")) {
						return ImmutableValidationResult.ok();
					} else if (action.equals("S")) {
						return ImmutableValidationResult.ok();
					} else {
						return ImmutableValidationResult.error("Accion Invalida");
					}
					
				}			
					
			}else {
				return ImmutableValidationResult.error("No se encontro usuario");
			}
			
		} else {
			// databaseUser is missing or is not a list.
			return ImmutableValidationResult.error("Error validando usuario");
		}

	}

}
