package org.bravelin.SexBook.bussiness.manager;

import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;

/**
 * <b>ILicenseManager</b> si occupa di gestire la licenza dell'Applicativo.
 */
public interface ILicenseManager {

    void dispayDialog();
    void displayToast();
    /**
     * Returns the license data for the functionality identified by typeFunctionality.
     */
    LicenseDTO getLicenseFunctionality(int typeFunctionality);
}
