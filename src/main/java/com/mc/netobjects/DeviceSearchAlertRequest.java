package com.mc.netobjects;

/**
 * Asks for e-mail alerts about a device package (answer: DeviceSearchAlertResponse).
 */
public class DeviceSearchAlertRequest extends NetObject
{
    /** @param customerID the customer ID */
    public void setCustomerID( int customerID )
    {
        m_message.put( "customerID", customerID );
    }

    /** @param muserID the user ID */
    public void setMuserID( int muserID )
    {
        m_message.put( "muserID", muserID );
    }

    /** @param alertType the alert type code */
    public void setAlertType( int alertType )
    {
        m_message.put( "alertType", alertType );
    }

    /** @param packageInstanceID the package instance ID */
    public void setDAPackageInstanceID( int packageInstanceID )
    {
        m_message.put( "DAPackageInstanceID", packageInstanceID );
    }
}
