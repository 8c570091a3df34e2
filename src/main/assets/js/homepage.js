// Home page: a subject's header shows or hides its chapters; a chapter opens its index.

onClickOf('home-header', function (header) {
    toggleSection(header, 'card-sections-');
});

onClickOf('home-section', function (section) {
    window.homePageJSInterface.loadIndexPage(section.getAttribute('data-path'), section.getAttribute('data-title'),
        section.getAttribute('data-savekey'), section.getAttribute('data-type'), section.getAttribute('iscommon'));
});
