package com.mc.obmodel;

import java.util.Properties;

/**
 * The kind of account a customer has, with the options that go with it.
 */
public class AccountType extends DataObject
{
    public AccountType( Properties fields )
    {
        super( fields );
    }

    /**
     * Tells whether users of this account type may not report issues from the studio.
     *
     * @return true when reporting an issue is hidden
     */
    public boolean getNoReportAnIssue()
    {
        return getBoolean( "noReportAnIssue" );
    }
}
