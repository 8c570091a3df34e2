// Chapter index: a test's header shows or hides its actions, a notes or PDF card opens it, an
// action opens the test in the card's language.

var YOUTUBE_URL = 'https://www.youtube.com/watch?v=';

function cardOf(element) {
    return closestWithClass(element, 'index-card');
}

// The language chosen in the card, "" where it offers none.
function languageOf(element) {
    var card = cardOf(element);
    var list = card ? card.querySelector('.langlist') : null;
    return list ? list.value : '';
}

onClickOf('index-header', function (header) {
    if (header.getAttribute('datatype') !== 'notes') {
        toggleSection(header, 'card-sections-');
        return;
    }
    var title = header.getAttribute('data-title');
    var path = header.getAttribute('data-path');
    var file = header.getAttribute('data-file');
    var type = header.getAttribute('data-type');
    if (type === 'pdf') {
        window.indexPageJSInterface.loadDrivePage(title, path, file, type, '');
    } else {
        window.indexPageJSInterface.loadNotesPage(title, path, file, type, '');
    }
});

onClickOf('index-section', function (section) {
    var action = section.getAttribute('action-type');
    var title = section.getAttribute('data-title');
    var path = section.getAttribute('data-path');
    var file = section.getAttribute('data-file');
    var type = section.getAttribute('data-type');
    if (action === 'learn' || action === 'full') {
        window.indexPageJSInterface.loadTestPage(title, path, file, type, action, languageOf(section));
    } else if (action === 'history') {
        window.indexPageJSInterface.loadHistoryPage(title, path, file, type, 'full', languageOf(section));
    } else if (action === 'youtube') {
        window.indexPageJSInterface.openYouTube(YOUTUBE_URL + section.getAttribute('youtubeid').trim());
    }
});

function showProgress(section, percent) {
    var chart = section.querySelector('.progress-chart');
    if (chart) {
        chart.style.setProperty('--percentage', percent);
        chart.querySelector('.progress-percentage').textContent = percent + '%';
    }
}

// A card's learn and full actions show the progress of its chosen language.
function showCardProgress(card) {
    var language = languageOf(card);
    var sections = card.querySelectorAll('.index-section[action-type=learn], .index-section[action-type=full]');
    for (var i = 0; i < sections.length; i++) {
        showProgress(sections[i], sections[i].getAttribute('prog-' + language) || '0');
    }
}

onReady(function () {
    var lists = document.querySelectorAll('.langlist');
    for (var i = 0; i < lists.length; i++) {
        lists[i].addEventListener('change', function (event) {
            showCardProgress(cardOf(event.target));
        });
    }
});

// Called by Java when a test's progress has been saved.
function updateProgressBar(percent, file, language, action) {
    var section = document.querySelector(".index-section[action-type='" + action + "'][data-file='" + file + "']");
    if (!section) {
        return;
    }
    if (language) {
        section.setAttribute('prog-' + language, percent);
    }
    if (languageOf(section) === language) {
        showProgress(section, percent);
    }
}
