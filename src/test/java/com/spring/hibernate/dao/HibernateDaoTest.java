/*
 * Checks HibernateDao against a freshly built H2 schema for each test. Each lookup is called both
 * in the form that handles its own session and in the form given the test's open session. The
 * paging cases expect a zero-based first row and a row limit, applied over rows in the order they
 * were saved.
 */
package com.spring.hibernate.dao;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.PersistenceException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HibernateDaoTest {

	private SessionFactory sessionFactory;
	private HibernateDao dao = new HibernateDao();
	private Session session;

	/**
	 * Rebuilding the factory with hbm2ddl create gives every test an empty Book table, even though
	 * all tests share the database name.
	 */
	@Before
	public void setUp() {
		sessionFactory = Example.sessionFactory("test");
		dao.setSessionFactory(sessionFactory);
		session = sessionFactory.openSession();
	}

	/**
	 * The session is closed before the factory that opened it.
	 */
	@After
	public void tearDown() {
		session.close();
		sessionFactory.close();
	}

	private static List<String> titles(List<Book> books) {
		return books.stream().map(b -> b.title).collect(Collectors.toList());
	}

	/**
	 * Saves five books, A to E, with 100, 500, 200, 600 and 700 pages, so exactly B, D and E
	 * exceed 400.
	 */
	private void saveBooks() {
		dao.save(new Book("A", 100));
		dao.save(new Book("B", 500));
		dao.save(new Book("C", 200));
		dao.save(new Book("D", 600));
		dao.save(new Book("E", 700));
	}

	@Test
	public void saveGivesTheSameInstanceWithItsId() {
		Book own = new Book("A", 100);
		Book inSession = new Book("B", 200);
		assertSame(own, dao.save(own));
		assertSame(inSession, dao.save(session, inSession));
		assertNotNull(own.id);
		assertNotNull(inSession.id);
		assertEquals(2, dao.findAll(Book.class).size());
	}

	@Test
	public void findByIdGivesTheEntityOrNull() {
		Book saved = dao.save(session, new Book("A", 100));
		// Within one session the same instance comes back, while the form with no session argument
		// yields a separate loaded copy.
		assertSame(saved, dao.findById(session, Book.class, saved.id));
		Book copy = dao.findById(Book.class, saved.id);
		assertNotSame(saved, copy);
		assertEquals("A", copy.title);
		assertEquals(100, copy.pages);
		assertNull(dao.findById(Book.class, saved.id + 1));
		assertNull(dao.findById(session, Book.class, saved.id + 1));
	}

	@Test
	public void findAllGivesEveryRowOrOnePage() {
		saveBooks();
		assertEquals(5, dao.findAll(Book.class).size());
		assertEquals(5, dao.findAll(session, Book.class).size());
		// Offset 1 with limit 2 over A to E gives B and C; offset 3 with limit 10 stops at the
		// last row.
		assertEquals(asList("B", "C"), titles(dao.findAll(Book.class, 1, 2)));
		assertEquals(asList("D", "E"), titles(dao.findAll(session, Book.class, 3, 10)));
	}

	@Test
	public void findByGivesMatchingRowsOrOnePageOfThem() {
		saveBooks();
		assertEquals(asList("B", "D", "E"), titles(dao.findBy(Book.class, Restrictions.gt("pages", 400))));
		assertEquals(asList("B"), titles(dao.findBy(session, Book.class, Restrictions.gt("pages", 400), Restrictions.lt("pages", 550))));
		assertEquals(asList("D", "E"), titles(dao.findBy(Book.class, 1, 5, Restrictions.gt("pages", 400))));
		// The matches are B, D and E, and offset 0 with limit 1 keeps only B.
		assertEquals(asList("B"), titles(dao.findBy(session, Book.class, 0, 1, Restrictions.gt("pages", 400))));
		assertEquals(5, dao.findBy(Book.class).size());
		assertEquals(5, dao.findBy(session, Book.class).size());
	}

	@Test
	public void failedSaveRethrowsAndLeavesNoRow() {
		dao.save(new Book("A", 100));
		try {
			// The second title A breaks the unique column, so a PersistenceException is expected
			// and the first row stays alone.
			dao.save(new Book("A", 200));
			fail();
		} catch (PersistenceException e) {
			// the unique title breaks at commit
		}
		List<Book> books = dao.findAll(Book.class);
		assertEquals(1, books.size());
		assertEquals(100, books.get(0).pages);
	}
}
