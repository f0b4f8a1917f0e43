package org.bravelin.SexBook.presentation.validator;

import org.bravelin.SexBook.bussiness.activity.LoginActivity;

/**
 * Checks the syntax of an e-mail address, as the login screen does.
 */
public class EmailValidator {

	public boolean validate(String email) {
		return LoginActivity.verifySyntaxEmail(email);
	}
}
