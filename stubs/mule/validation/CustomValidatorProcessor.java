package mule.validation;

import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.processor.MessageProcessor;
import org.mule.extension.validation.api.ValidationException;
import org.mule.extension.validation.api.ValidationResult;
import org.mule.extension.validation.api.Validator;

/**
 * Stand-in for the validation module's custom-validator element, whose XML support needs the
 * mule-extensions-api that Maven Central does not serve. Used with core custom-processor: it runs
 * the validator on the event and fails the flow with the validator's message on an error result.
 */
public class CustomValidatorProcessor implements MessageProcessor {

	private Validator validator;

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	@Override
	public MuleEvent process(MuleEvent event) throws MuleException {
		ValidationResult result = validator.validate(event);
		if (result.isError()) {
			throw new ValidationException(result, event);
		}
		return event;
	}
}
