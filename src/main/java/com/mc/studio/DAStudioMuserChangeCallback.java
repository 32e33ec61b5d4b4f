package com.mc.studio;

import com.mc.obmodel.Muser;

/**
 * Interface implemented by classes wishing to receive callbacks with muser changes
 */
public interface DAStudioMuserChangeCallback
{

    /**
     * Called when muser is updated 
     * @param muser The updated muser
     */
    public void userUpdated(Muser muser);
}
