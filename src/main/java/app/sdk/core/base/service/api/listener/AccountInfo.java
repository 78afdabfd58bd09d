package app.sdk.core.base.service.api.listener;

/** Marks the account details of a login. */
public interface AccountInfo {
}
