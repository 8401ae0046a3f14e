/*
 * Gives empty bodies for the WHFileManagerListener callbacks listed below, so a subclass overrides
 * only the transfer events it needs.
 */
package lg.webhard.controller.listener;

import android.content.Context;

import lg.webhard.model.downloadUploadManager.WHFileManagerListener;

public abstract class WebhardTransferAdapter implements WHFileManagerListener
{
  private Context context = null;

  @Override
  public void onBind()
  {
  }

  /**
   * transInfo is ignored here; a subclass receives it by overriding.
   */
  @Override
  public void onCompleted(int transInfo)
  {
  }

  @Override
  public void onFailBind()
  {
  }

  @Override
  public void onPause()
  {
  }

  @Override
  public void onResume()
  {
  }

  @Override
  public void onStart(int transInfo)
  {
  }

  @Override
  public void onUpdated()
  {
  }
}
