/*
 * Stand-in for the host platform's account (data centre) record.
 */
package kd.bos.dc.api.model;

public class Account {
    private final String accountId;

    public Account(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
