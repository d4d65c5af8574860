/*
 * Tests the account service's batch and rename operations against the shared database, using
 * usernames that only this class uses.
 */
package live.jialing.platform.authc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.common.collect.Lists;

import live.jialing.core.exception.ServiceException;
import live.jialing.platform.RunningApplicationTest;
import live.jialing.platform.authc.domain.Account;

import org.junit.Test;

public class AccountServiceTest extends RunningApplicationTest {

    /**
     * Builds an unsaved account with a fixed password, so only the username varies.
     */
    private static Account account(String username) {
        Account account = new Account();
        account.setUsername(username);
        account.setPassword("secret");
        return account;
    }

    @Test
    public void batchAddStoresAllOrNoneAndBatchEditChangesAll() {
        accountService.batchAdd(Lists.newArrayList(account("batch-1"), account("batch-2")));
        try {
            // batch-3 is new but batch-1 already exists from the first batch, so the whole batch
            // is refused and batch-3 must not be stored either.
            accountService.batchAdd(Lists.newArrayList(account("batch-3"), account("batch-1")));
            fail("a duplicate in the batch is refused");
        } catch (ServiceException expected) {
            assertEquals("该账号已经存在", expected.getMessage());
        }
        assertNull(accountService.findByUsername("batch-3"));

        // Each account gets a different flag change, and a single batchEdit call must write both.
        Account first = accountService.findByUsername("batch-1");
        Account second = accountService.findByUsername("batch-2");
        first.setEnable(false);
        second.setExpired(true);
        accountService.batchEdit(Lists.newArrayList(first, second));
        assertFalse(accountService.findByUsername("batch-1").isEnable());
        assertEquals(true, accountService.findByUsername("batch-2").isExpired());
    }

    @Test
    public void editUserNameRefusesATakenName() {
        Account account = addAccount("rename-from", "secret");
        try {
            // The second argument is the current username and the third is the new one. admin is
            // already taken, so this rename is refused.
            accountService.editUserName(account.getId(), "rename-from", "admin");
            fail("a taken name is refused");
        } catch (ServiceException expected) {
            assertEquals("该账号已经存在", expected.getMessage());
        }
        accountService.editUserName(account.getId(), "rename-from", "rename-to");
        assertNotNull(accountService.findByUsername("rename-to"));
        assertNull(accountService.findByUsername("rename-from"));
    }
}
