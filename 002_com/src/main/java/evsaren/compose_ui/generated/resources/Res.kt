package evsaren.compose_ui.generated.resources

/**
 * Root of the generated accessors: each file here adds its resources as extension properties on
 * one of these objects, e.g. Res.string.app_name or Res.drawable.ic_logo.
 */
public object Res {
  public object drawable

  public object string

  public object plurals
}
